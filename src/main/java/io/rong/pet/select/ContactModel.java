package io.rong.pet.select;

/**
 * Contact list item holding a data bean and its layout type
 */
public class ContactModel<T> {

    /**
     * Data bean
     */
    T bean;

    /**
     * layout id
     */
    int type;

    /**
     * type is a layout id, used by the adapter both as view type and as the layout to inflate.
     */
    public ContactModel(T bean, int type) {
        this.bean = bean;
        this.type = type;
    }

    public T getBean() {
        return bean;
    }

    public int getType() {
        return type;
    }

    public void setBean(T bean) {
        this.bean = bean;
    }
}
