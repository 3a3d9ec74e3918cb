/*
 * Empty class that implements Serializable but declares no fields or methods.
 */
package com.valdenor.financing.model;

import java.io.Serializable;

public class FinanciPruduct implements Serializable {

}
