package com.alsavan.common.generate;

import com.alsavan.common.other.Operation;

/**
 * Holds only an unused subtraction lambda.
 */
public class ToSetValScript {
    Operation subtraction = (a, b) -> a - b;
}
