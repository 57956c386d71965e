/*
 * Empty package-private class with no fields or methods.
 */
package evmevel.spob.applist;

class PlaceholderHidden {}
