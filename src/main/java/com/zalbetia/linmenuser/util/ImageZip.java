/*
 * Shrinks an image stream by decoding it to a Bitmap and re-encoding it as JPEG, first at quality
 * 70 and then 10 lower each pass until the encoded size is at most 4096 KB, returning the result
 * as an in-memory stream.
 */
package com.zalbetia.linmenuser.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ImageZip {

    public static InputStream ImgZip(InputStream imgIs)
    {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // If the stream can't be decoded, decodeStream returns null and the compress call below
        // throws NullPointerException.
        Bitmap image = BitmapFactory.decodeStream(imgIs);
        image.compress(Bitmap.CompressFormat.JPEG,70,os);
        int options = 70;

        System.out.println("图片大小"+os.toByteArray().length/1024+"KB");
        // Sizes are whole kilobytes after integer division: 4,194,304 + 500 bytes gives 4096,
        // which is not above 4096, so the loop stops.
        while(((os.toByteArray().length/1024)>4*1024))
        {
            System.out.println("图片大小"+os.toByteArray().length/1024+"KB");
            os.reset();
            options -= 10;//每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options,os);
        }


        InputStream isBm = new ByteArrayInputStream(os.toByteArray());

        return isBm;
    }

}
