package net.nend.android;

/**
 * Stand-in for the nend ad SDK, which no registry here serves: the video ad that
 * NendAdVideoListener reports on.
 */
public abstract class NendAdVideo {
}
