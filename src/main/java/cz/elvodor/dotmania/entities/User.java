/*
 * Plain bean for the nickname. Jackson fills it through the no-argument constructor and setter,
 * and ignoreUnknown skips extra JSON fields without failing.
 */
package cz.elvodor.dotmania.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The player as kept in the settings and in the cloud save.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User {
    private String nick;

    public User() {
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
