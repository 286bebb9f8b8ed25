// Stand-in for loading-button-android's State (the library is not served by any registry here).
package br.com.simplepass.loadingbutton.presentation

enum class State {
    IDLE,
    MORPHING,
    WAITING_PROGRESS,
    PROGRESS,
    STOPPED
}
