package com.fenrario.happyhours.ui.event;

/**
 * The list's content moves down: the user scrolls back up the list.
 */
public class HappyHoursScrollDownEvent {
}
