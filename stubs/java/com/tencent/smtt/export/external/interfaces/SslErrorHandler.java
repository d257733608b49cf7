// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt); not the vendor's code.
package com.tencent.smtt.export.external.interfaces;

/**
 * X5's handler also has proceed(); this one can only cancel.
 */
public interface SslErrorHandler {
	void cancel();
}
