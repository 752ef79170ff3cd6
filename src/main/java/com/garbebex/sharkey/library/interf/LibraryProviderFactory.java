package com.garbebex.sharkey.library.interf;

/**
 * Partner top-up libraries by id (1000: the Jilin card's). No such library is bundled with this
 * build, so there is no provider for any id and the answer is null.
 */
public class LibraryProviderFactory {
    public static ILibraryProvider getLibraryInter(int id) {
        return null;
    }
}
