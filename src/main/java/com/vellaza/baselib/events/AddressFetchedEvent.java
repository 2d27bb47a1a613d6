package com.vellaza.baselib.events;

/**
 * Posted by GetAddressWorker: the address text found for one list item, with its id and position.
 */
public class AddressFetchedEvent {
    private final String address;
    private final int itemId;
    private final int position;

    public AddressFetchedEvent(String address, int itemId, int position) {
        this.address = address;
        this.itemId = itemId;
        this.position = position;
    }

    public String getAddress() {
        return address;
    }

    public int getItemId() {
        return itemId;
    }

    public int getPosition() {
        return position;
    }
}
