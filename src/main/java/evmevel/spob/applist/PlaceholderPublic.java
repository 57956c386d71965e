/*
 * Empty public class with no fields or methods.
 */
package evmevel.spob.applist;

public class PlaceholderPublic {}
