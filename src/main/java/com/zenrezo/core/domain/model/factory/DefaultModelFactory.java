/*
 * Implements the empty ModelFactory and creates one EmailValidator at construction, exposed as the
 * public parser field.
 */
package com.zenrezo.core.domain.model.factory;

import com.zenrezo.core.data.parser.utils.EmailValidator;

public class DefaultModelFactory implements ModelFactory {

    public EmailValidator parser;

    public DefaultModelFactory() {
        parser = new EmailValidator();
    }

}
