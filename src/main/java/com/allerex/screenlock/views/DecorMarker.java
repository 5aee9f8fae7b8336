package com.allerex.screenlock.views;

/* package */ interface DecorMarker {
}
