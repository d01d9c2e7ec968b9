/*
 * Four request states: fetching, completed, completed with product saved, or error.
 */
package com.drarovel.all_in_one.common;

public enum Status {
    FETCHING, COMPLETED, COMPLETEDSAVEPRODUCT, ERROR
}
