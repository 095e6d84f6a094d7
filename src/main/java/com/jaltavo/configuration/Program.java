/*
 * Enumerates two program variants, HIRETRAK and MIDWEIGH.
 */
package com.jaltavo.configuration;

public enum Program {
        HIRETRAK, MIDWEIGH

}
