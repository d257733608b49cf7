/* Empty source: the short-video SDK's native libraries are built from it as empty shared libraries so System.loadLibrary finds them. */
