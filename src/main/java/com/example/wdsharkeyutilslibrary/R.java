package com.example.wdsharkeyutilslibrary;

public final class R {
    private R() {}
}
