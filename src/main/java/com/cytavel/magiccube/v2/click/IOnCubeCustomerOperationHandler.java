package com.cytavel.magiccube.v2.click;

/**
 * Operations a card asks of the container that shows it (the dismiss bridge).
 */
public interface IOnCubeCustomerOperationHandler {

    /**
     * Closes the insert (popup) that holds the card.
     */
    void dismissInsert();
}
