/*
 * Three-stage state, None, Waiting and Done, mapped to codes 0, 1 and 2 through val().
 */
package com.drabefen.nativeapi.adaptor;

public enum State {
    State_None(0),State_Waiting(1),State_Done(2);

    State(int value) {
        this.value = value;
    }

    private int value;

    public int val(){
        return value;
    }
}
