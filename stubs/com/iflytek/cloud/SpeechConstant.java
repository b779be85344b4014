package com.iflytek.cloud;

/** Stand-in for iFlytek's speech SDK (com.iflytek.cloud, not served): parameter names (values "0".."100", 50 = normal). */
public interface SpeechConstant {
	String SPEED = "speed";
	String PITCH = "pitch";
	String VOLUME = "volume";
}
