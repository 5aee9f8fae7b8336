/*
 * Test entity with name, nickname and age fields, nickname carrying the @Id annotation.
 */
package com.allerex.db;

import com.allerex.db.annotation.Id;

class Person {
    String name;
    @Id
    String nickname;
    int age;
    
    public Person() {
        
    }
    
    public Person(String name, String nickname) {
        this.name = name;
        this.nickname = nickname;
        this.age = 2;
    }
}
