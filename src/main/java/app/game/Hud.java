/*
 * A concrete heads-up overlay that adds nothing to HudOverlay.
 */
package app.game;

import stage.HudOverlay;

public final class Hud extends HudOverlay {}
