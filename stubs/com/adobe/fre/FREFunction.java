// Stand-in for the AIR runtime's Java API (host program, served by no registry).
package com.adobe.fre;

/** A function that the AIR app calls by name through its ExtensionContext. */
public interface FREFunction {
    FREObject call(FREContext context, FREObject[] args);
}
