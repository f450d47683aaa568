package com.elbelio.software.ejb.server;
