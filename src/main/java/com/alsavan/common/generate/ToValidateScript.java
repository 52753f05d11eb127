package com.alsavan.common.generate;

import com.alsavan.common.other.Operation;

/**
 * Holds no validation logic; it contains only one lambda field.
 */
public class ToValidateScript {

    /**
     * This field is not referenced here.
     */
    Operation subtraction = (a, b) -> a - b;

}
