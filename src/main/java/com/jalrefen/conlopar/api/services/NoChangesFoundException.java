/*
 * Signals an order update with nothing to send; being an IOException, it reaches onFailure.
 */
package com.jalrefen.conlopar.api.services;

import java.io.IOException;

public class NoChangesFoundException extends IOException {
    public NoChangesFoundException() {
    }

    public NoChangesFoundException(String msg) {
        super(msg);
    }
}
