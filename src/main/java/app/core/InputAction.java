/*
 * Four input actions: starting or stopping input, and showing or hiding the keyboard.
 */
package app.core;

public enum InputAction{
    StartInput,
    StopInput,
    ShowKeyboard,
    HideKeyboard
}
