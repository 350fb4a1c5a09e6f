package com.cv.imageapi;

public final class R {
  private R() {}
}
