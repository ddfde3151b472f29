/*
 * Sums the sizes of all files under a path by walking directories in parallel on a fixed pool of
 * 100 threads. A shared pending-directory count starts at one for the root and grows before each
 * subdirectory task is queued. Each walk adds its bytes and then decrements the count, and
 * reaching zero releases the caller's latch.
 */
package com.tortenor.property.stats;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class FileSizeCalculator {
    private ExecutorService service;
    private final AtomicLong pendingDirs = new AtomicLong();
    private final AtomicLong totalSize = new AtomicLong();
    private CountDownLatch doneLatch = new CountDownLatch(1);

    private void computeSize(final File file) {
        long fileSize = 0;
        if (file.isFile()) {
            fileSize  = file.length();
        } else {
            final File[] children = file.listFiles();
            if (children != null) {
                for (final File child : children) {
                    if (child.isFile()) {
                        fileSize += child.length();
                    } else {
                        pendingDirs.incrementAndGet();
                        service.execute(new Runnable() {
                            @Override
                            public void run() { computeSize(child); }
                        });
                    }
                }
            }
        }

        //Add the size to totalSize before decrementing pendingDirs, so the total is complete
        //when the last pending directory releases the latch
        totalSize.addAndGet(fileSize);
        // Example: the root holds a 10-byte file and one subfolder with a 5-byte file. Pending
        // goes from 1 to 2 when the subfolder is queued. Whichever walk decrements last hits 0,
        // with the total already at 15.
        if (pendingDirs.decrementAndGet() == 0) {
            doneLatch.countDown();
        }
    }

    /**
     * Each call resets the shared counters, latch and pool, so calls on one instance must not
     * overlap.
     */
    public long calculateSize(String path) throws InterruptedException {
        totalSize.set(0);
        pendingDirs.set(0);
        doneLatch = new CountDownLatch(1);
        //Create 100 threads
        this.service = Executors.newFixedThreadPool(100);

        try {
            //For safety plus 1 before call computeSize
            pendingDirs.incrementAndGet();

            // A missing path is neither a file nor listable, so it adds 0 and the call returns 0.
            File folder = new File(path);
            computeSize(folder);

            // Wait for calculator has done.
            if (!doneLatch.await(100, TimeUnit.SECONDS)) {
                service.shutdownNow();
                throw new IllegalStateException("Size calculation did not finish within 100 seconds: " + path);
            }
            return totalSize.longValue();
        } finally {
            service.shutdown();
        }
    }
}
