/*
 * Lets game code request a rewarded video and hand over a session token.
 */
package com.zenletra.flatwars;

public interface AdHandler {

    public Integer showVideo(String gameId);

    public void setToken(String token);
}
