package com.garrobex.utils

class MD5State {
    internal var buffer: ShortArray = ShortArray(64); /* input buffer */
    internal var count: Long = 0; /* number of bits, modulo 2^64 (lsb first) */
    internal var state: IntArray = IntArray(4);
    /* state (ABCD) */
    /* Create new state from provided array.  */
    constructor(InitState: IntArray) {
        // InitState must hold at least 4 values; they are copied, not shared.
        state[0] = InitState[0];
        state[1] = InitState[1];
        state[2] = InitState[2];
        state[3] = InitState[3];
    }

    /* Create new state as copy of supplied state.  */
    constructor(from: MD5State) : this(from.state) {
        // Buffer, state and count are copied element by element into this object's own arrays, so
        // the copy changes independently of from.
        for (i in buffer.indices)
            buffer[i] = from.buffer[i];
        for (i in state.indices)
            state[i] = from.state[i];
        count = from.count;
    }
}
