package com.obralix.zombiebhooth;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
