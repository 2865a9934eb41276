/*
 * Declares no methods; FinishManager keeps one instance passed to its setListener.
 */
package com.ixvevio.other;

public interface FinishListener {
}
