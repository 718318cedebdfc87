-- Tables of the database "ican" (MariaDB/MySQL) that tb11.MySqlUtil, tb11.Pitcher and tb11.MySQLConnectTest use.
-- sn_type: 7 and 8 solutions, 9 test cases. tb_relation r_type 2: snippet r_snippet1 solves test case r_snippet2.
create table if not exists tb_snippet (
  sn_id bigint not null auto_increment primary key,
  sn_text mediumtext not null,
  sn_type int not null,
  sn_public tinyint(1) not null default 0,
  sn_author int not null,
  sn_modified timestamp not null default current_timestamp,
  sn_pitched timestamp null,
  sn_solution bigint not null default 0
);

create table if not exists tb_relation (
  r_id bigint not null auto_increment primary key,
  r_snippet1 bigint not null,
  r_snippet2 bigint not null,
  r_type int not null,
  r_title varchar(255) not null,
  r_author int not null,
  r_created datetime not null,
  r_modified datetime not null
);
