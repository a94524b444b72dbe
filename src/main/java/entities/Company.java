package entities;

/**
 * A customer company as stored in the customers table: its row id and its title.
 */
public class Company {

    private int id;
    private String title;

    public Company() {
    }

    public Company(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
