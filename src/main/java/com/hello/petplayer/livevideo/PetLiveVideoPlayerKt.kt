/*
 * Holds a top-level constant with a sample video address used for playback.
 */
package com.hello.petplayer.livevideo

const val sampleVideoUrl = "http://media.example/vod/sample/v.mp4"
