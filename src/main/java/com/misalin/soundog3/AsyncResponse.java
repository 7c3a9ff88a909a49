/*
 * Callback that receives a finished task's string output.
 */
package com.misalin.soundog3;

public interface AsyncResponse {
    void processFinish(String output);
}
