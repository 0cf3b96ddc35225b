/*
 * Runs a primary request and, only after it fails, a fallback request, reporting to an optional
 * parent coordinator. first and second are assigned after construction and must be set before any
 * call. All state reads and changes happen under the shared lock object. begin starts only the
 * first request. A failure of the first starts the second, and only a failure of the second is
 * passed up. The first request may show results until it fails; after that only a finished second
 * request may.
 */
package app.image3;

public final class PairRequestCoordinator implements RequestCoordinator, Request {
    public final Object lock;
    public final RequestCoordinator parent;
    public volatile Request first;
    public volatile Request second;
    // States: 1 running, 2 paused, 3 cleared, 4 complete, 5 failed.
    public int firstState = 3;
    /**
     * Both requests start at 3 (cleared), so isCleared is true until begin runs.
     */
    public int secondState = 3;

    public PairRequestCoordinator(Object lock, RequestCoordinator parent) {
        this.lock = lock;
        this.parent = parent;
    }

    @Override
    public final boolean isEquivalentTo(Request o) {
        if (o instanceof PairRequestCoordinator) {
            PairRequestCoordinator other = (PairRequestCoordinator) o;
            // Another pair is equivalent only when its first and second requests are each
            // equivalent to these.
            return first.isEquivalentTo(other.first) && second.isEquivalentTo(other.second);
        }
        return false;
    }

    @Override
    public final void begin() {
        synchronized (lock) {
            // A running first request is not begun again, and the second request is never begun
            // here.
            if (firstState != 1) {
                firstState = 1;
                first.begin();
            }
        }
    }

    @Override
    public final void clear() {
        synchronized (lock) {
            firstState = 3;
            first.clear();

            // The first request is cleared every time, the second only if it ever left the cleared
            // state.
            if (secondState != 3) {
                secondState = 3;
                second.clear();
            }
        }
    }

    @Override
    public final void pause() {
        synchronized (lock) {
            if (firstState == 1) {
                firstState = 2;
                first.pause();
            }

            if (secondState == 1) {
                secondState = 2;
                second.pause();
            }

        }
    }

    @Override
    public final boolean isRunning() {
        synchronized (lock) {
            return firstState == 1 || secondState == 1;
        }
    }

    @Override
    public final boolean isCleared() {
        synchronized (lock) {
            return firstState == 3 && secondState == 3;
        }
    }

    @Override
    public final boolean isComplete() {
        synchronized (lock) {
            // Either request finishing counts as complete.
            return firstState == 4 || secondState == 4;
        }
    }

    @Override
    public final RequestCoordinator getRoot() {
        synchronized (lock) {
            // Walks up through the parents; the topmost coordinator is the root.
            return parent != null ? parent.getRoot() : this;
        }
    }

    @Override
    public final boolean isAnyResourceSet() {
        synchronized (lock) {
            return first.isAnyResourceSet() || second.isAnyResourceSet();
        }
    }

    @Override
    public final void onRequestSuccess(Request request) {
        synchronized (lock) {
            // The parent hears of every success, even one from a request that matches neither
            // child.
            if (request.equals(first)) {
                firstState = 4;
            } else if (request.equals(second)) {
                secondState = 4;
            }

            if (parent != null) {
                parent.onRequestSuccess(this);
            }

        }
    }

    @Override
    public final void onRequestFailed(Request request) {
        synchronized (lock) {
            // Any request other than second counts as the first failing. For example, when first
            // fails, firstState becomes 5, secondState becomes 1 and second.begin() runs. If
            // second then fails, secondState becomes 5 and the parent is told.
            if (!request.equals(second)) {
                firstState = 5;
                if (secondState != 1) {
                    secondState = 1;
                    second.begin();
                }
            } else {
                secondState = 5;

                if (parent != null) {
                    parent.onRequestFailed(this);
                }
            }
        }
    }

    @Override
    public final boolean canSetImage(Request request) {
        synchronized (lock) {
            if (parent == null || parent.canSetImage(this)) {
                boolean valid;
                // Once the first request has failed, only a finished second request counts.
                if (firstState != 5) {
                    valid = request.equals(first);
                } else if (request.equals(second)) {
                    // For example, after the first request fails, the second may set an image only
                    // at state 4 or 5, not while it is running at state 1.
                    valid = secondState == 4 || secondState == 5;
                } else {
                    valid = false;
                }
                if (valid) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public final boolean canNotifyStatusChanged(Request request) {
        synchronized (lock) {
            return (parent == null || parent.canNotifyStatusChanged(this))
                    && (firstState != 5
                            ? request.equals(first)
                            : request.equals(second) && (secondState == 4 || secondState == 5));
        }
    }

    @Override
    public final boolean canNotifyCleared(Request request) {
        synchronized (lock) {
            // Only the first request may report being cleared.
            return (parent == null || parent.canNotifyCleared(this)) && request.equals(first);
        }
    }
}
