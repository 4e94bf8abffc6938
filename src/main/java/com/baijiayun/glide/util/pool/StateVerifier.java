package com.baijiayun.glide.util.pool;

import androidx.annotation.NonNull;

/**
 * Lets classes record and verify expectations about the state of their inputs, to flag when an
 * object has been recycled but someone is still holding a reference to it and later acts on it.
 */
public abstract class StateVerifier {
  private static final boolean DEBUG = false;

  /**
   * Creates and returns a new {@link StateVerifier} instance.
   */
  @NonNull
  public static StateVerifier newInstance() {
    return new RecyclableStateVerifier();
  }

  private StateVerifier() {
    // Do nothing.
  }
  public abstract void throwIfRecycled();

  abstract void setRecycled(boolean isRecycled);

  private static class RecyclableStateVerifier extends StateVerifier {
    private volatile boolean recycled;

    @Override
    public void throwIfRecycled() {
      if (recycled) {
        throw new IllegalStateException("Already released");
      }
    }

    @Override
    public void setRecycled(boolean isRecycled) {
      this.recycled = isRecycled;
    }
  }
}
