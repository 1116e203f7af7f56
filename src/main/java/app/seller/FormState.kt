package app.seller

// isEnabled: profile inputs are editable; isBusy: a submit request is pending
sealed class FormState(val isEnabled: Boolean, val isBusy: Boolean) {
    object SubmitState : FormState(isEnabled = true, isBusy = false)
    object SubmittingState : FormState(isEnabled = false, isBusy = true)
    /**
     * Inputs are locked, but the save button stays tappable, unlike SubmittingState.
     */
    object ViewState2 : FormState(isEnabled = false, isBusy = false)
}
