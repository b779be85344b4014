package com.draberex.runninghome.photoview;

/**
 * Declares no methods, so implementing it imposes no contract.
 */
public interface PhotoTapListener
{
}
