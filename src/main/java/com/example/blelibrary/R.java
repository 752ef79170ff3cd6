package com.example.blelibrary;

public final class R {
    private R() {}
}
