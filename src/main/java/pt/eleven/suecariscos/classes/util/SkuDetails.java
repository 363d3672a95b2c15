package pt.eleven.suecariscos.classes.util;

/**
 * Details of an in-app product, as handed to onQueryProductsFinished.
 */
public class SkuDetails {
}
