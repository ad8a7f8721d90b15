// Stand-in for the AIR runtime's Java API (host program, served by no registry).
package com.adobe.fre;

/** What the runtime starts first; it hands out the extension's contexts. */
public interface FREExtension {
    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
