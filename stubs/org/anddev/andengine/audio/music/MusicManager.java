/* Stand-in for the 2D game engine (org.anddev.andengine), written from this project's callers. */
package org.anddev.andengine.audio.music;

public class MusicManager {
}
