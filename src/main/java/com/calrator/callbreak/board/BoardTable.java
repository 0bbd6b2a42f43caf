/*
 * A scene2d Group subclass that adds no members of its own.
 */
package com.calrator.callbreak.board;

import com.badlogic.gdx.scenes.scene2d.Group;

public final class BoardTable extends Group {
}
