/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.valdenor.financing.model;

public class Recommend {

}
