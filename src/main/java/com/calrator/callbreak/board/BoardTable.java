package com.calrator.callbreak.board;

import c.b.a.v.a.e_2;

/**
 * Declares nothing of its own; BoardScreen keeps its particle background in this type.
 */
public final class BoardTable extends e_2 {
}
