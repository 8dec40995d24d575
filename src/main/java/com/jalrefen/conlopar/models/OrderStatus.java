/*
 * Order states; Order.getStatus only ever returns COMPLETED, UNCOMPLETED or UNSYNCHRONIZED.
 */
package com.jalrefen.conlopar.models;

public enum OrderStatus {

    IS_DELIVERING,
    COMPLETED,
    UNCOMPLETED,
    UNSYNCHRONIZED,
    ANY
}
