// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt); not the vendor's code.
// The app reads nothing from it; it only stands for the platform's SSL error.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
