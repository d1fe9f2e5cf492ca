/*
 * Stand-in for the vendor's native library "jcsdk" that INativeInterface loads with
 * System.loadLibrary. Its native methods (getUrl, verify) are never called by the app, so the
 * library only has to load: it defines nothing.
 */
