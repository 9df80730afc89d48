package com.fenrario.happyhours.ui.event;

/**
 * The list's content moves up: the user scrolls down the list.
 */
public class HappyHoursScrollUpEvent {
}
