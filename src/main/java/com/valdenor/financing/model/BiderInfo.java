package com.valdenor.financing.model;

/**
 * 产品信息
 */
public class BiderInfo extends BorrowerInfo {
}
