// Stand-in for the AIR runtime's Java API (host program, served by no registry).
package com.adobe.fre;

/** Thrown when an FREObject is made off the runtime's call thread. */
public class FREWrongThreadException extends Exception {
}
