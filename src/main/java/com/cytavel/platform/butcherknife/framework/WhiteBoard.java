package com.cytavel.platform.butcherknife.framework;

/**
 * The board one card shares among its cells; the card's owner creates it and each cell reaches it
 * through its driver.
 */
public class WhiteBoard {
}
